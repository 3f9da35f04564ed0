// Stand-in for brigadier's built-in errors: a small working replacement; not the real library.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public final class Errors {
    private Errors() {}

    public static final DynamicCommandExceptionType INVALID_INT = dynamic("Invalid integer '%s'");
    public static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected integer");
    public static final DynamicCommandExceptionType INVALID_DOUBLE = dynamic("Invalid double '%s'");
    public static final SimpleCommandExceptionType EXPECTED_DOUBLE = simple("Expected double");
    public static final DynamicCommandExceptionType INVALID_BOOL = dynamic("Invalid bool, expected true or false but found '%s'");
    public static final SimpleCommandExceptionType EXPECTED_BOOL = simple("Expected bool");
    public static final SimpleCommandExceptionType EXPECTED_START_QUOTE = simple("Expected quote to start a string");
    public static final SimpleCommandExceptionType EXPECTED_END_QUOTE = simple("Unclosed quoted string");
    public static final DynamicCommandExceptionType INVALID_ESCAPE = dynamic("Invalid escape sequence '%s' in quoted string");
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown command");
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR = simple("Expected whitespace to end one argument, but found trailing data");
    public static final DynamicCommandExceptionType EXPECTED_LITERAL = dynamic("Expected %s");

    /**
     * The real library builds this from a two-argument exception type; here the message is
     * assembled directly with the same wording.
     */
    public static CommandSyntaxException tooLow(String kind, Object min, Object found, com.mojang.brigadier.StringReader reader) {
        return new CommandSyntaxException(new LiteralMessage(kind + " must not be less than " + min + ", found " + found), reader.getString(), reader.getCursor());
    }

    public static CommandSyntaxException tooHigh(String kind, Object max, Object found, com.mojang.brigadier.StringReader reader) {
        return new CommandSyntaxException(new LiteralMessage(kind + " must not be more than " + max + ", found " + found), reader.getString(), reader.getCursor());
    }

    private static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(arg -> new LiteralMessage(String.format(format, arg)));
    }
}
