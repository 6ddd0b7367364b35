package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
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
    private boolean creative, sneaking;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand useHand = InteractionHand.MAIN_HAND;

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

    /** Starts using the item in the hand, unless already using one. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useHand = hand;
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
    }

    /** Sends a system chat message to the player. */
    public void m_213846_(Component message) {
        messages.add(message);
    }

    /** Every message shown to this player so far, oldest first. */
    public List<Component> messages() {
        return messages;
    }

    /** Opens the container's menu for the player. */
    public OptionalInt m_5893_(RandomizableContainerBlockEntity container) {
        throw new UnsupportedOperationException("stand-in: opening a menu");
    }
}
