// Stand-in for Minecraft 1.21.1's Direction (intermediary class_2350).
package net.minecraft;

public enum class_2350 {
    /** DOWN */ field_11033("down", 0),
    /** UP */ field_11036("up", 0),
    /** NORTH */ field_11043("north", 0),
    /** SOUTH */ field_11035("south", 2),
    /** WEST */ field_11039("west", 3),
    /** EAST */ field_11034("east", 1);

    private final String name;
    /** Clockwise quarter turns from north, seen from above (horizontal directions only). */
    final int quarterTurns;

    class_2350(String name, int quarterTurns) {
        this.name = name;
        this.quarterTurns = quarterTurns;
    }

    public boolean isHorizontal() {
        return this != field_11033 && this != field_11036;
    }

    static class_2350 fromQuarterTurns(int turns) {
        return new class_2350[] {field_11043, field_11034, field_11035, field_11039}[Math.floorMod(turns, 4)];
    }

    /** getOpposite() */
    public class_2350 method_10153() {
        return switch (this) {
            case field_11033 -> field_11036;
            case field_11036 -> field_11033;
            default -> fromQuarterTurns(quarterTurns + 2);
        };
    }

    /**
     * Throws on an unknown name, where Minecraft's Direction.byName returns null.
     */
    public static class_2350 byName(String name) {
        for (class_2350 d : values()) if (d.name.equals(name)) return d;
        throw new IllegalArgumentException("Unknown direction " + name);
    }

    @Override
    public String toString() {
        return name;
    }
}
