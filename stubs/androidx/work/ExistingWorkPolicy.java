// Stand-in for androidx.work.ExistingWorkPolicy (work-runtime is served only as an Android archive): what
// enqueueUniqueWork does when work of that name is still pending.
package androidx.work;

/**
 * The real enum also has APPEND and APPEND_OR_REPLACE.
 */
public enum ExistingWorkPolicy {
    /** Replace the pending work: it is stopped and the new one runs. */
    REPLACE,
    /** Keep the pending work and drop the new one. */
    KEEP
}
