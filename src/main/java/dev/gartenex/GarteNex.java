/*
 * Mod entry point that wires every content group onto the mod event bus and builds the single
 * creative tab showing all of them. The constructor registers each group's deferred registers and
 * network channels, the server config, and a common-setup hook. The tab's icon and contents are
 * suppliers, so they only read registry objects later, after registration on the bus has finished.
 */
package dev.gartenex;

import dev.gartenex.bomb.BombContent;
import dev.gartenex.electronics.ElectronicContent;
import dev.gartenex.electronics.ElectronicNetwork;
import dev.gartenex.electronics.FuelCanisterItem;
import dev.gartenex.expansion.ExpansionContent;
import dev.gartenex.fieldgear.FieldContent;
import dev.gartenex.fieldgear.FieldNetwork;
import dev.gartenex.network.RadarNetwork;
import dev.gartenex.operations.OperationContent;
import dev.gartenex.recon.BatteryItem;
import dev.gartenex.recon.ReconConfig;
import dev.gartenex.recon.ReconContent;
import dev.gartenex.recon.ReconNetwork;
import dev.gartenex.recon.TaczCompat;
import dev.gartenex.settings.SettingsContent;
import dev.gartenex.settings.SettingsNetwork;
import dev.gartenex.support.SupportContent;
import dev.gartenex.support.SupportNetwork;
import dev.gartenex.tactical.TacticalContent;
import dev.gartenex.update.Update181Content;
import dev.gartenex.update.UpdateContent;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

@Mod(GarteNex.MOD_ID)
public final class GarteNex {
    public static final String MOD_ID = "gartenex";
    /**
     * Holds the creative tab; it only takes effect once attached to the mod bus in the
     * constructor.
     */
    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, MOD_ID);
    public static final RegistryObject<CreativeModeTab> TAB = TABS.register("equipment", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.gartenex"))
            .m_257737_(() -> ModItems.ARMOR.get("woodland").get(0).get().m_7968_())
            .m_257501_((parameters, output) -> {
                // Each group adds its entries in its own registration order, and groups appear in
                // the order listed here. A new content register must be added to this list, or its
                // items will not show in the tab.
                ModItems.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                TacticalContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                ReconContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                FieldContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                SupportContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                ElectronicContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                OperationContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                ExpansionContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                BombContent.ITEMS.getEntries().forEach(item -> output.m_246326_(item.get()));
                // These groups add their own stacks through their creative methods, not by dumping
                // their registers here.
                SettingsContent.creative(output);
                UpdateContent.creative(output);
                Update181Content.creative(output);
                // The last five stacks are built pre-filled, as charged batteries and full
                // canisters, and are added after every registry entry.
                output.m_246342_(BatteryItem.charged());
                output.m_246342_(BatteryItem.charged(ElectronicContent.MINI_BATTERY.get()));
                output.m_246342_(BatteryItem.charged(ElectronicContent.REINFORCED_BATTERY.get()));
                output.m_246342_(FuelCanisterItem.full());
                output.m_246342_(FuelCanisterItem.full(ElectronicContent.LARGE_CANISTER.get()));
            })
            .m_257652_());

    /**
     * The order of these calls decides the order in which registers and network channels attach.
     * The register calls must all run in this constructor, before the registries are frozen.
     */
    public GarteNex() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(bus);
        TacticalContent.register(bus);
        ReconContent.register(bus);
        FieldContent.register(bus);
        // The ReconConfig spec is registered as a server config, so its values come from the
        // server side.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ReconConfig.SPEC);
        // TaczCompat registration waits for common setup, and enqueueWork runs it on the main
        // thread after the parallel setup work.
        bus.addListener((FMLCommonSetupEvent event) -> event.enqueueWork(TaczCompat::register));
        SupportContent.register(bus);
        ElectronicContent.register(bus);
        ElectronicNetwork.register();
        OperationContent.register(bus);
        ExpansionContent.register(bus);
        BombContent.register(bus);
        SupportNetwork.register();
        TABS.register(bus);
        RadarNetwork.register();
        SettingsNetwork.register();
        SettingsContent.register(bus);
        UpdateContent.register(bus);
        Update181Content.register(bus);
        ReconNetwork.register();
        FieldNetwork.register();
    }
}
