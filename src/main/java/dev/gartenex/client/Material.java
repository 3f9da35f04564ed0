/*
 * Pairs a crafting ingredient with the quantity required.
 */
package dev.gartenex.client;

import net.minecraft.world.item.crafting.Ingredient;

record Material(Ingredient ingredient, int count) {}
