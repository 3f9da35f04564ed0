// Stand-in for brigadier's ParsedArgument: a small working replacement; not the real library.
package com.mojang.brigadier.context;

public class ParsedArgument<S, T> {
    private final int start, end;
    private final T result;

    public ParsedArgument(int start, int end, T result) { this.start = start; this.end = end; this.result = result; }

    public T getResult() { return result; }
}
