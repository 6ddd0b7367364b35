package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** Stand-in for Minecraft's CreativeModeTab: only what Peldadex calls. */
public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.generator = builder.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The tab's title (stand-in). */
    public Component getDisplayName() {
        return title;
    }

    /** Runs the tab's generator and returns the stacks it offered, in order (stand-in). */
    public List<ItemStack> displayItems() {
        List<ItemStack> out = new ArrayList<>();
        if (generator != null) generator.accept(new ItemDisplayParameters(), item -> out.add(new ItemStack(item)));
        return out;
    }

    /** Builds a tab. */
    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator generator;

        /** The title. */
        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        /** The icon, built on demand. */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        /** Fills the tab's contents when they are built. */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }

    /** Offers a tab's items to an output. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** Offers the items (stand-in name). */
        void accept(ItemDisplayParameters parameters, Output output);
    }

    /** What the tab contents are built for (stand-in: carries nothing). */
    public static final class ItemDisplayParameters {
    }

    /** Receives a tab's items. */
    @FunctionalInterface
    public interface Output {
        /** Adds one stack of the item. */
        void m_246326_(Item item);
    }
}
