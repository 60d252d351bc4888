// Stand-in for Minecraft 1.21.1's Screen (intermediary class_437).
package net.minecraft;

public abstract class class_437 {
    protected final class_2561 title;
    /** client */
    protected class_310 field_22787;
    /** textRenderer */
    protected class_327 field_22793;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    /** init(client, width, height) */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    /** init() */
    protected void method_25426() {
    }

    /** render(context, mouseX, mouseY, delta) */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    }

    /** mouseClicked(mouseX, mouseY, button) */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }
}
