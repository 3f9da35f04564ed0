// Stand-in for JEI's IFocusGroup: handed to setRecipe; not the real JEI.
package mezz.jei.api.recipe;

public interface IFocusGroup {}
