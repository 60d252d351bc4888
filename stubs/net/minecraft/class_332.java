// Stand-in for Minecraft 1.21.1's DrawContext (intermediary class_332): records each draw call as a line.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class class_332 {
    public final List<String> calls = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    /** getMatrices() */
    public class_4587 method_51448() {
        return matrices;
    }

    /** drawTexture(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        boolean present = class_332.class.getResource("/assets/" + texture.method_12836() + "/" + texture.method_12832()) != null;
        calls.add("texture " + texture + (present ? "" : " (MISSING)") + " at " + x + "," + y + " size " + width + "x" + height);
    }

    /** fill(x1, y1, x2, y2, color) */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        calls.add(String.format("fill %d,%d to %d,%d #%08X", x1, y1, x2, y2, color));
    }

    /** drawCenteredTextWithShadow(renderer, text, centerX, y, color) */
    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        calls.add(String.format("text centered \"%s\" at %d,%d #%08X", text, centerX, y, color));
    }

    /** drawTextWithShadow(renderer, text, x, y, color) */
    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        calls.add(String.format("text \"%s\" at %d,%d #%08X", text, x, y, color));
        return x + renderer.method_1727(text);
    }

    /** drawItem(stack, x, y) */
    public void method_51427(class_1799 stack, int x, int y) {
        calls.add("item " + stack + " at " + x + "," + y);
    }

    /** drawTooltip(renderer, lines, x, y) */
    public void method_51434(class_327 renderer, List<class_2561> lines, int x, int y) {
        calls.add("tooltip " + lines.stream().map(class_2561::getString).collect(Collectors.joining(" | ")) + " at " + x + "," + y);
    }
}
