package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

/** Stand-in for Forge's ForgeConfigSpec: only what Peldadex calls. The file is TOML, through night-config. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Loads the file (stand-in: the loader): writes it with the defaults and comments when absent,
     * reads user edits back, and puts the default in place of a missing, wrong or out-of-range value.
     */
    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
                if (Files.exists(file)) config.load();
                for (ConfigValue<?> value : values) {
                    Object raw = config.get(value.path);
                    Object read = raw == null ? null : value.read(raw);
                    if (read == null) {
                        read = value.defaultValue;
                        config.set(value.path, read);
                    }
                    value.current = read;
                    if (value.comment != null) config.setComment(value.path, value.comment);
                }
                config.save();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Builds a spec section by section. */
    public static class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        /**
         * Here a dotted name, given to push or define, stays a single key, whereas Forge's builder
         * splits it at each dot into nested sections.
         */
        public Builder push(String name) {
            section.add(name);
            return this;
        }

        /**
         * Popping with no section open fails here with the list's IndexOutOfBoundsException,
         * whereas Forge checks the count first and throws IllegalArgumentException.
         */
        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public Builder comment(String text) {
            comment = text;
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue, Boolean.class::isInstance));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            if (!section.isEmpty()) throw new IllegalStateException("Unbalanced push: " + section);
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    /** One value of the config, read from the file when it loads. */
    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        private final Predicate<Object> valid;
        String comment;
        Object current;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        /** The value as the file holds it, or null when the file's value is not valid. */
        Object read(Object raw) {
            return valid.test(raw) ? raw : null;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            if (current == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return (T) current;
        }
    }

    /** A true or false value. */
    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }

    /** A whole number within a range. */
    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max);
        }

        @Override
        Object read(Object raw) {
            return super.read(raw) == null ? null : ((Number) raw).intValue();
        }
    }

    /** A number within a range. */
    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Object read(Object raw) {
            return super.read(raw) == null ? null : ((Number) raw).doubleValue();
        }
    }
}
