// Stand-in for JEI's IRecipeSlotsView: handed to a category's draw; not the real JEI.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {}
