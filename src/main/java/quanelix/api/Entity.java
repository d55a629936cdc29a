package quanelix.api;

/** Something in the game whose state is rebuilt every turn. Every copy of an entity shares its
 * identity, so Turn.current finds this turn's state from any older copy.
 *
 */
public abstract class Entity<E> {

    /**
     * Ids are shared by all entity types and count up from 0.
     */
    private static long count = 0;
    private final long id;

    /** A new entity with a fresh identity. */
    protected Entity() {
        id = count++;
    }

    /** A new state of the copied entity, with its identity. */
    protected Entity(final Entity<E> copy) {
        // The copy keeps the id, so equals and hashCode match across turns.
        id = copy.id;
    }

    @Override
    public boolean equals(final Object o) {
        // Only the id counts, and no other state is compared.
        return o instanceof Entity && ((Entity<?>) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
