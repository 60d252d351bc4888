// Stand-in for Minecraft 1.21.1's HandledScreen (intermediary class_465): a menu's screen, centred.
package net.minecraft;

public abstract class class_465<T extends class_1703> extends class_437 {
    /** handler */
    protected final T field_2797;
    /** backgroundWidth, backgroundHeight */
    protected int field_2792 = 176, field_2779 = 166;
    /** x, y: the background's top-left corner */
    protected int field_2776, field_2800;
    /** titleX, titleY, playerInventoryTitleX, playerInventoryTitleY */
    protected int field_25267 = 8, field_25268 = 6, field_25269 = 8, field_25270 = 72;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    public int getX() {
        return field_2776;
    }

    public int getY() {
        return field_2800;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    /** Draws the background, then the slots' items and the titles. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_2389(context, delta, mouseX, mouseY);
        for (class_1735 slot : field_2797.field_7761) {
            if (!slot.method_7677().method_7960()) {
                context.method_51427(slot.method_7677(), field_2776 + slot.field_7873, field_2800 + slot.field_7872);
            }
        }
        context.method_25303(field_22793, title.getString(), field_2776 + field_25267, field_2800 + field_25268, 0xFF404040);
        context.method_25303(field_22793, "Inventory", field_2776 + field_25269, field_2800 + field_25270, 0xFF404040);
    }

    /** drawBackground(context, delta, mouseX, mouseY) */
    protected abstract void method_2389(class_332 context, float delta, int mouseX, int mouseY);
}
