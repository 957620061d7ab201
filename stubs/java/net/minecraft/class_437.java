// Stand-in for Minecraft's Screen: a title and the size it is opened at.
package net.minecraft;

public class class_437 {

    protected final class_2561 title;
    public int field_22789;
    public int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public void init(int width, int height) {
        field_22789 = width;
        field_22790 = height;
    }

    public void render(class_332 context, int mouseX, int mouseY) {
    }
}
