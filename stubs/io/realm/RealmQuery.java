// Stand-in for Realm Java's io.realm.RealmQuery: conditions on the model's fields (by field name), sort and limit, run
// over a snapshot of the in-memory table.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Each findAll filters, sorts and cuts the class's rows into a fixed list, unlike Realm's live
 * results. Equality uses Objects.equals on boxed values, so equalTo("id", 5) misses a long field
 * holding 5L. greaterThan or lessThan on a null field throws NullPointerException.
 */
public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Object value) {
        conditions.add(row -> Objects.equals(value(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, Object value) {
        conditions.add(row -> !Objects.equals(value(row, fieldName), value));
        return this;
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        conditions.add(row -> ((Number) value(row, fieldName)).longValue() > value);
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        conditions.add(row -> ((Number) value(row, fieldName)).longValue() < value);
        return this;
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        conditions.add(row -> {
            Object field = value(row, fieldName);
            if (field == null) {
                return false;
            }
            return casing == Case.INSENSITIVE
                    ? field.toString().toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : field.toString().contains(value);
        });
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> byField = Comparator.comparing(row -> (Comparable) value(row, fieldName),
                Comparator.nullsFirst(Comparator.<Comparable>naturalOrder()));
        order = sortOrder == Sort.DESCENDING ? byField.reversed() : byField;
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmModel row : realm.rows(clazz)) {
            if (conditions.stream().allMatch(condition -> condition.test(row))) {
                found.add((E) row);
            }
        }
        if (order != null) {
            found.sort(order);
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return new RealmResults<>(this, found);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private Object value(Object row, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(row);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Invalid field name: " + fieldName, e);
        }
    }
}
