/*
 * Single-method callback used to hand over a loaded object.
 */
package ai.velritia;

public interface IRun {
    void run(Object obj);
}
