// Stand-in for brigadier's DoubleArgumentType: a small working replacement; not the real library.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum, maximum;

    private DoubleArgumentType(double minimum, double maximum) { this.minimum = minimum; this.maximum = maximum; }

    /**
     * Only the two-bound factory exists here; the real class also offers doubleArg() and
     * doubleArg(min).
     */
    public static DoubleArgumentType doubleArg(double min, double max) { return new DoubleArgumentType(min, max); }

    public static double getDouble(CommandContext<?> context, String name) { return context.getArgument(name, Double.class); }

    @Override public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = reader.readDouble();
        if (value < minimum) { reader.setCursor(start); throw Errors.tooLow("Double", minimum, value, reader); }
        if (value > maximum) { reader.setCursor(start); throw Errors.tooHigh("Double", maximum, value, reader); }
        return value;
    }

    /**
     * Always shows both bounds; the real class shortens to double() or double(min) when a bound is
     * at its extreme.
     */
    @Override public String toString() { return "double(" + minimum + ", " + maximum + ")"; }
}
