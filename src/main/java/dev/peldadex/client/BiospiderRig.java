/*
 * Parses a creature model's JSON into fixed rig data. It counts the bones array, then reads from
 * the rig object the ride height, the abdomen and head bone indices with their pivots, the maw
 * point, the mandibles and the legs. The constructor does no checks of its own, so a missing key
 * or wrong type makes Gson throw; BiospiderRenderer wraps that failure.
 */
package dev.peldadex.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.joml.Vector3f;

/**
 * Rig metadata read from a creature model's JSON: ride height, legs as
 * chains of three bones, the maw, the mandibles, and the abdomen/head pivots.
 */
public final class BiospiderRig {
    /**
     * Number of entries in the top-level bones array; the bone indices read below are taken as
     * given.
     */
    public final int boneCount;
    public final float ride;
    /**
     * The thorax is always bone 0 and is not read from the JSON.
     */
    public final int thorax = 0;
    public final int abdomen;
    public final int head;
    public final Vector3f abdomenPivot;
    public final Vector3f neck;
    public final Vector3f maw;
    public final float abdomenPitch;
    public final Mandible[] mandibles;

    /**
     * One leg: three bone indices, a side and an ordinal index, anchor and rest points, and the
     * femur and tibia lengths.
     */
    public record Leg(
            int coxa,
            int femur,
            int tibia,
            int side,
            int index,
            Vector3f anchor,
            Vector3f rest,
            float femurLen,
            float tibiaLen) {}

    /**
     * A mandible's bone, pivot and side, read from one entry of the mandibles array.
     */
    public record Mandible(int bone, Vector3f pivot, int side) {}
    public final Leg[] legs;

    /**
     * The mandible and leg arrays keep JSON order, so legs[i] is the i-th leg entry in the file.
     */
    public BiospiderRig(JsonObject model) {
        this.boneCount = model.getAsJsonArray("bones").size();
        JsonObject r = model.getAsJsonObject("rig");
        this.ride = r.get("ride").getAsFloat();

        JsonObject a = r.getAsJsonObject("abdomen");
        this.abdomen = a.get("bone").getAsInt();
        this.abdomenPivot = vec(a.getAsJsonArray("pivot"));
        this.abdomenPitch = a.get("pitch").getAsFloat();

        JsonObject h = r.getAsJsonObject("head");
        this.head = h.get("bone").getAsInt();
        this.neck = vec(h.getAsJsonArray("pivot"));

        this.maw = vec(r.getAsJsonArray("maw"));

        JsonArray m = r.getAsJsonArray("mandibles");
        this.mandibles = new Mandible[m.size()];
        for (int i = 0; i < this.mandibles.length; i++) {
            JsonObject o = m.get(i).getAsJsonObject();
            this.mandibles[i] = new Mandible(o.get("bone").getAsInt(),
                    vec(o.getAsJsonArray("pivot")), o.get("side").getAsInt());
        }

        JsonArray l = r.getAsJsonArray("legs");
        this.legs = new Leg[l.size()];
        for (int i = 0; i < this.legs.length; i++) {
            JsonObject o = l.get(i).getAsJsonObject();
            this.legs[i] = new Leg(
                    o.get("coxa").getAsInt(), o.get("femur").getAsInt(), o.get("tibia").getAsInt(),
                    o.get("side").getAsInt(), o.get("index").getAsInt(),
                    vec(o.getAsJsonArray("anchor")), vec(o.getAsJsonArray("rest")),
                    o.get("femurLen").getAsFloat(), o.get("tibiaLen").getAsFloat());
        }
    }

    /**
     * Takes the first three numbers as x, y and z; extra entries are ignored, and fewer than three
     * throws.
     */
    private static Vector3f vec(JsonArray a) {
        return new Vector3f(a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat());
    }
}
