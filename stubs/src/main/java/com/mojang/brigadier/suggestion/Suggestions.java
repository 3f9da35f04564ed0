// Stand-in for brigadier's Suggestions: a small working replacement; not the real library.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) { this.list = List.copyOf(list); }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(EMPTY); }

    /**
     * Unlike the real merge, takes no command and never widens suggestions to one shared range.
     */
    public static Suggestions merge(Collection<Suggestions> all) {
        LinkedHashSet<Suggestion> merged = new LinkedHashSet<>();
        for (Suggestions s : all) merged.addAll(s.list);
        List<Suggestion> sorted = new ArrayList<>(merged);
        sorted.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        return new Suggestions(sorted);
    }

    @Override public String toString() { return "Suggestions" + list; }
}
