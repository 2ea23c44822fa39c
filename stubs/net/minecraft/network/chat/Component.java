// Stand-in for Minecraft's chat Component: a text and an optional colour.
package net.minecraft.network.chat;

public class Component {
    private final String text;
    private Integer color;

    private Component(String text, Integer color) {
        this.text = text;
        this.color = color;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public Component withColor(int color) {
        this.color = color;
        return this;
    }

    public Component copy() {
        return new Component(text, color);
    }

    public String getString() {
        return text;
    }

    /** Null when the text takes the colour it is drawn with. */
    public Integer getColor() {
        return color;
    }
}
