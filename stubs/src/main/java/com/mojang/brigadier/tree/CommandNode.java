// Stand-in for brigadier's CommandNode: a small working replacement; not the real library.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

/**
 * Nodes here carry no redirect modifier or fork flag, unlike brigadier's nodes.
 */
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Map<String, LiteralCommandNode<S>> literals = new LinkedHashMap<>();
    private final Map<String, ArgumentCommandNode<S, ?>> arguments = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
    }

    public abstract String getName();
    public abstract void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException;
    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    /**
     * Wraps the children in an unmodifiable view, where brigadier returns the map's live values
     * view, which allows removal.
     */
    public Collection<CommandNode<S>> getChildren() { return Collections.unmodifiableCollection(children.values()); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public CommandNode<S> getRedirect() { return redirect; }
    public Predicate<S> getRequirement() { return requirement; }
    public boolean canUse(S source) { return requirement.test(source); }

    public void addChild(CommandNode<S> node) {
        if (node instanceof RootCommandNode) throw new IllegalArgumentException("Cannot add a RootCommandNode as a child to any other CommandNode");
        CommandNode<S> existing = children.get(node.getName());
        if (existing != null) {
            if (node.getCommand() != null) existing.command = node.getCommand();
            for (CommandNode<S> grandchild : node.getChildren()) existing.addChild(grandchild);
            return;
        }
        children.put(node.getName(), node);
        if (node instanceof LiteralCommandNode<S> literal) literals.put(node.getName(), literal);
        else if (node instanceof ArgumentCommandNode<S, ?> argument) arguments.put(node.getName(), argument);
    }

    public Collection<? extends CommandNode<S>> getRelevantNodes(StringReader input) {
        if (!literals.isEmpty()) {
            String rest = input.getRemaining();
            int space = rest.indexOf(' ');
            LiteralCommandNode<S> literal = literals.get(space < 0 ? rest : rest.substring(0, space));
            if (literal != null) return List.of(literal);
        }
        return arguments.values();
    }

    /**
     * Gives, for example, LiteralCommandNode<tp>, where brigadier's literal node prints <literal
     * tp>.
     */
    @Override public String toString() { return getClass().getSimpleName() + "<" + getName() + ">"; }
}
