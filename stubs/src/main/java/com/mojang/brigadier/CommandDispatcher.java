// Stand-in for brigadier's CommandDispatcher: a small working replacement; not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Errors;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root;

    public CommandDispatcher() { this(new RootCommandNode<>()); }
    public CommandDispatcher(RootCommandNode<S> root) { this.root = root; }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException { return execute(parse(input, source)); }

    public ParseResults<S> parse(String input, S source) {
        return parseFrom(root, new StringReader(input), new CommandContextBuilder<>(source, root, 0));
    }

    private ParseResults<S> parseFrom(CommandNode<S> node, StringReader input, CommandContextBuilder<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        int cursor = input.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(input)) {
            if (!child.canUse(soFar.getSource())) continue;
            CommandContextBuilder<S> context = soFar.copy();
            StringReader reader = new StringReader(input);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') throw Errors.EXPECTED_SEPARATOR.createWithContext(reader);
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                if (child.getRedirect() != null) {
                    CommandNode<S> target = child.getRedirect();
                    ParseResults<S> inner = parseFrom(target, reader, new CommandContextBuilder<>(soFar.getSource(), target, reader.getCursor()));
                    context.withChild(inner.getContext());
                    result = new ParseResults<>(context, inner.getReader(), inner.getExceptions());
                } else result = parseFrom(child, reader, context);
            } else result = new ParseResults<>(context, reader, Map.of());
            if (best == null || better(result, best)) best = result;
        }
        if (best != null) return best;
        input.setCursor(cursor);
        return new ParseResults<>(soFar, input, errors);
    }

    /**
     * Ranks by fully consumed input, then no errors, then the further cursor; the real library
     * ranks only by the first two and keeps ties in the order found, without comparing cursors.
     */
    private static <S> boolean better(ParseResults<S> a, ParseResults<S> b) {
        boolean aDone = !a.getReader().canRead(), bDone = !b.getReader().canRead();
        if (aDone != bDone) return aDone;
        boolean aClean = a.getExceptions().isEmpty(), bClean = b.getExceptions().isEmpty();
        if (aClean != bClean) return aClean;
        return a.getReader().getCursor() > b.getReader().getCursor();
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            if (parse.getContext().getNodes().isEmpty()) throw Errors.UNKNOWN_COMMAND.createWithContext(reader);
            throw Errors.UNKNOWN_ARGUMENT.createWithContext(reader);
        }
        // Redirect modifiers and forks are not applied in this stub: a redirected command runs
        // with the original source, and there is no result consumer to notify as the real
        // dispatcher does.
        CommandContext<S> context = parse.getContext().build(reader.getString());
        while (context.getChild() != null && context.getChild().hasNodes()) context = context.getChild().copyFor(context.getSource());
        if (context.getChild() != null || context.getCommand() == null) throw Errors.UNKNOWN_COMMAND.createWithContext(reader);
        return context.getCommand().run(context);
    }

    /**
     * Only this overload exists here; the real library also has one that takes a cursor and
     * completes at that position instead of at the parsed input.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContextBuilder<S> context = parse.getContext();
        while (context.getChild() != null) context = context.getChild();
        String input = parse.getReader().getString();
        List<ParsedCommandNode<S>> nodes = context.getNodes();
        CommandNode<S> parent;
        int start;
        ParsedCommandNode<S> last = nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
        if (!parse.getReader().canRead() && last != null && last.getEnd() == input.length()) {
            parent = nodes.size() >= 2 ? nodes.get(nodes.size() - 2).getNode() : context.getRootNode();
            start = last.getStart();
        } else {
            parent = last == null ? context.getRootNode() : last.getNode();
            start = parse.getReader().getCursor();
            if (start < input.length() && input.charAt(start) == ' ') start++;
        }
        CommandContext<S> built = context.build(input);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try { all.add(child.listSuggestions(built, new SuggestionsBuilder(input, Math.min(start, input.length()))).join()); }
            catch (CommandSyntaxException e) { /* a provider that cannot suggest offers nothing */ }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(all));
    }
}
