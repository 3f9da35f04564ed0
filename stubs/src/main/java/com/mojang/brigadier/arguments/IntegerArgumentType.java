// Stand-in for brigadier's IntegerArgumentType: a small working replacement; not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;

    private IntegerArgumentType(int minimum, int maximum) { this.minimum = minimum; this.maximum = maximum; }

    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }

    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, Integer.class); }

    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        int value = reader.readInt();
        if (value < minimum) { reader.setCursor(start); throw Errors.tooLow("Integer", minimum, value, reader); }
        if (value > maximum) { reader.setCursor(start); throw Errors.tooHigh("Integer", maximum, value, reader); }
        return value;
    }

    /**
     * Always shows both bounds; the real class shortens to integer() or integer(min) when a bound
     * is at its extreme.
     */
    @Override public String toString() { return "integer(" + minimum + ", " + maximum + ")"; }
}
