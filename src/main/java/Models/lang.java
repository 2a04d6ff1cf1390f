package Models;

/**
 * One language folder under "Langs", with the asset path of its icon.
 */
public class lang {

    public String name;
    public String icon;

    public lang(String name, String icon) {
        this.name = name;
        this.icon = icon;
    }

}
