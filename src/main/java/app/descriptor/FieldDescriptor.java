package app.descriptor;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Описатель поля: имя поля и его аннотации, сгруппированные по типу аннотации.
 */
public final class FieldDescriptor {
    private final Map<Class<?>, Object> properties;
    private final String name;

    /**
     * Создаёт описатель поля без аннотаций.
     *
     * @param name Имя поля.
     */
    public static FieldDescriptor of(String name) {
        // The shared empty map is immutable. It equals the empty map a builder produces, so both
        // forms compare equal.
        return new FieldDescriptor(name, Collections.EMPTY_MAP);
    }

    /**
     * @return Имя поля.
     */
    public String getName() {
        return name;
    }

    /**
     * Запрашивает аннотацию поля.
     *
     * @param annotationType Тип аннотации, которую нужно запросить.
     * @param <T>            Тип аннотации, которую нужно запросить.
     *
     * @return Если аннотация существует — её значение, если нет — {@code null}.
     */
    @SuppressWarnings("unchecked")
    public <T extends Annotation> T getAnnotation(Class<T> annotationType) {
        // The cast holds because withAnnotation keys each value by its own annotationType().
        return (T) properties.get(annotationType);
    }

    /**
     * @param name          Имя поля.
     * @param annotationMap Аннотации поля.
     */
    private FieldDescriptor(String name,
                            Map<Class<?>, Object> annotationMap) {
        this.name = name;
        this.properties = annotationMap;
    }

    /**
     * Создает строитель для {@link FieldDescriptor} с заданным именем поля.
     *
     * @param name Имя поля.
     */
    public static Builder builder(String name) {
        return new Builder(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof FieldDescriptor)) {
            return false;
        }

        FieldDescriptor that = (FieldDescriptor) o;

        // Map equality ignores insertion order. The name must be non-null, or equals and hashCode
        // throw.
        return name.equals(that.name) && properties.equals(that.properties);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal descriptors hash alike.
        return name.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString() {
        return "FieldDescriptor{" +
                "name=" + name +
                ", properties=" + properties.values() +
                "}";
    }

    /**
     * Построитель для {@link FieldDescriptor}.
     */
    public static final class Builder {

        private final String name;
        /**
         * Stays null until the first annotation, so build can use the shared empty map.
         */
        private Map<Class<?>, Object> annotations = null;

        Builder(String name) {
            this.name = name;
        }

        /**
         * Добавляет аннотацию.
         *
         * <p>Заменяет ранее добавленное значение с тем же типом аннотации.
         *
         * @param annotation Значение аннотации, которое нужно установить.
         */
        public <T extends Annotation> Builder withAnnotation(T annotation) {
            if (annotations == null) {
                annotations = new HashMap<>();
            }

            // A null annotation throws here.
            annotations.put(annotation.annotationType(), annotation);
            return this;
        }

        /**
         * Создайте {@link FieldDescriptor} с именем поля, переданным в {@link
         * FieldDescriptor#builder(String)}.
         */
        public FieldDescriptor build() {
            // The map is copied, so later withAnnotation calls on this builder do not change
            // descriptors already built. One builder can produce several descriptors.
            return new FieldDescriptor(
                    name, annotations == null ? Collections.EMPTY_MAP : Collections.unmodifiableMap(new HashMap<>(annotations)));
        }
    }
}
