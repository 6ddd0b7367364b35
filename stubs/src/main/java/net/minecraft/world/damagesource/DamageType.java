package net.minecraft.world.damagesource;

/** Stand-in for Minecraft's DamageType: only what Peldadex calls. */
public class DamageType {
    private final String msgId;

    /** A damage type with its death-message id (stand-in). */
    public DamageType(String msgId) {
        this.msgId = msgId;
    }

    /** The death-message id (stand-in). */
    public String msgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "DamageType[" + msgId + "]";
    }
}
