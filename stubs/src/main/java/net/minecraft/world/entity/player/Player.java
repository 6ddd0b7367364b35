package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stand-in for Minecraft's Player: only what Peldadex calls. */
public abstract class Player extends LivingEntity {
    /** Size of a player; players are never made from their type. */
    private static final EntityType<Player> TYPE = EntityType.Builder.<Player>m_20704_((type, level) -> {
        throw new UnsupportedOperationException("stand-in: players are not made from their type");
    }, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    /** Inventory slots of the main hand (first hotbar slot), the head and the offhand. */
    private static final int MAIN_SLOT = 0, HEAD_SLOT = 39, OFFHAND_SLOT = 40;

    static {
        DefaultAttributes.put(TYPE, new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20.0)
                .m_22268_(Attributes.f_22278_, 0.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22284_, 0.0)
                .m_22268_(Attributes.f_22285_, 0.0).m_22265_());
    }

    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    private final List<Component> chat = new ArrayList<>();
    private final List<Component> actionBar = new ArrayList<>();
    private boolean creative, sneaking;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;
    private int useTicksLeft;
    private int menuIds;
    private AbstractContainerMenu openMenu;

    protected Player(Level level, GameProfile profile) {
        super(TYPE, level);
        this.profile = profile;
    }

    /** The player's id, taken from the profile once it is set. */
    @Override
    public UUID m_20148_() {
        return profile == null ? super.m_20148_() : profile.getId();
    }

    /** Eyes sit 1.62 above the feet. */
    @Override
    protected float m_6431_(Pose pose, EntityDimensions dimensions) {
        return 1.62F;
    }

    /** The player's profile. */
    public GameProfile m_36316_() {
        return profile;
    }

    /** The player's 41 slots; the hands and head are slots of it. */
    public Inventory m_150109_() {
        return inventory;
    }

    /** The player's abilities. */
    public Abilities m_150110_() {
        return abilities;
    }

    /** The player's item cooldowns. */
    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /** Whether the player is in creative mode. */
    public boolean m_7500_() {
        return creative;
    }

    /** Stand-in: switches creative mode, which also gives or takes instant building. */
    public void setCreative(boolean creative) {
        this.creative = creative;
        abilities.f_35937_ = creative;
    }

    /** A player's name is the profile's name. */
    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    /** Whether the player holds the sneak key. */
    public boolean m_6144_() {
        return sneaking;
    }

    /** Whether the player is crouched (sneaking). */
    public boolean m_6047_() {
        return sneaking;
    }

    /** Presses or releases the sneak key. */
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** Unit vector the player looks along, from pitch and yaw. */
    public Vec3 m_20154_() {
        float rad = (float) Math.PI / 180.0F;
        float pitch = m_146909_() * rad, yaw = m_146908_() * rad;
        return new Vec3(-Mth.m_14031_(yaw) * Mth.m_14089_(pitch), -Mth.m_14031_(pitch),
                Mth.m_14089_(yaw) * Mth.m_14089_(pitch));
    }

    private int slotOf(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? MAIN_SLOT : slot == EquipmentSlot.OFFHAND ? OFFHAND_SLOT
                : slot == EquipmentSlot.HEAD ? HEAD_SLOT : -1;
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        int index = slotOf(slot);
        if (index < 0) {
            super.m_8061_(slot, stack);
        } else {
            inventory.m_6836_(index, stack);
        }
    }

    /** Puts a stack in a hand. */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? MAIN_SLOT : OFFHAND_SLOT, stack);
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return inventory.m_8020_(hand == InteractionHand.MAIN_HAND ? MAIN_SLOT : OFFHAND_SLOT);
    }

    @Override
    public ItemStack m_21205_() {
        return inventory.m_8020_(MAIN_SLOT);
    }

    @Override
    public ItemStack m_21206_() {
        return inventory.m_8020_(OFFHAND_SLOT);
    }

    /** Starts using the item in the hand for its use duration, unless already using one. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_() && stack.m_41720_().m_8105_(stack) > 0) {
            useItem = stack;
            useHand = hand;
            useTicksLeft = stack.m_41720_().m_8105_(stack);
        }
    }

    /** Whether an item is in use. */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** The item in use, or the empty stack. */
    public ItemStack m_21211_() {
        return useItem;
    }

    /** The hand of the item in use. */
    public InteractionHand m_7655_() {
        return useHand;
    }

    /** Stops using the item. */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useTicksLeft = 0;
    }

    /**
     * Stand-in: the player uses the item in the hand (a right-click in the air). An item still
     * cooling down passes; otherwise the item's use runs and the stack it hands back goes into the hand.
     */
    public InteractionResultHolder<ItemStack> useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || cooldowns.coolingDown(stack.m_41720_())) return InteractionResultHolder.m_19098_(stack);
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.getObject() != stack) m_21008_(hand, result.getObject());
        return result;
    }

    /** One tick of the player: the living tick, then the item in use, cooldowns and every carried stack. */
    @Override
    public void m_8119_() {
        super.m_8119_();
        tickUse();
        cooldowns.tick();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) stack.m_41720_().m_6883_(stack, m_9236_(), this, slot, slot == MAIN_SLOT);
        }
    }

    /** The item in use gets its use tick; when its duration runs out it finishes and its result goes into the hand. */
    private void tickUse() {
        if (!m_6117_()) return;
        ItemStack stack = useItem;
        if (m_21120_(useHand) != stack) {
            m_5810_();
            return;
        }
        stack.m_41720_().m_5929_(m_9236_(), this, stack, useTicksLeft);
        if (useItem != stack || --useTicksLeft > 0 || m_9236_().f_46443_) return;
        ItemStack left = stack.m_41720_().m_5922_(stack, m_9236_(), this);
        m_5810_();
        if (left != stack) m_21008_(useHand, left);
    }

    /** Whether a raised shield blocks; no stand-in item is a shield, so never. */
    public boolean m_21254_() {
        return false;
    }

    /** Shows clients the item in the hand breaking; clients here need no message. */
    public void m_21190_(InteractionHand hand) {
    }

    /** Shows a message to the player (chat, or the action bar when the flag is set). */
    public void m_5661_(Component message, boolean actionBar) {
        messages.add(message);
        (actionBar ? this.actionBar : chat).add(message);
    }

    /** Sends a system chat message to the player. */
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    /** Stand-in: every message shown to this player so far, oldest first. */
    public List<Component> messages() {
        return messages;
    }

    /** Stand-in: the chat messages shown so far, oldest first. */
    public List<Component> chat() {
        return chat;
    }

    /** Stand-in: the action-bar messages shown so far, oldest first. */
    public List<Component> actionBar() {
        return actionBar;
    }

    /** Opens the provider's menu for the player; gives the new menu's id. */
    public OptionalInt m_5893_(MenuProvider provider) {
        AbstractContainerMenu menu = provider.createMenu(++menuIds, inventory, this);
        if (menu == null) return OptionalInt.empty();
        openMenu = menu;
        return OptionalInt.of(menu.containerId);
    }

    /** Stand-in: the menu open now, or null. */
    public AbstractContainerMenu openMenu() {
        return openMenu;
    }
}
