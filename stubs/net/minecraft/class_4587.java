// Stand-in for Minecraft 1.21.1's MatrixStack (intermediary class_4587): plain, nothing is transformed.
package net.minecraft;

public class class_4587 {
    /** push() */
    public void method_22903() {
    }

    /** translate(x, y, z) */
    public void method_46416(float x, float y, float z) {
    }

    /** scale(x, y, z) */
    public void method_22905(float x, float y, float z) {
    }

    /** pop() */
    public void method_22909() {
    }
}
