/*
 * Base database that wraps an open helper produced by the subclass and exposes two abstract DAO
 * getters. Its fields hold shared state used across queries: the query executor, the open
 * database, a read/write lock, a per-thread suspending-transaction marker, and an invalidation
 * tracker. query applies threading checks before delegating to the object returned by the helper's
 * W(). invalidateTrackers schedules the tracker's task on the executor at most once while the
 * tracker's flag stays set.
 */
package com.alrorex.tracking.data.database;

import kotlin.jvm.internal.Intrinsics;

import dao.LocationRequestDao;
import dao.SendLocationDao;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.os.Looper;

import f2.g_2;
import f2.h_2;
import f2.m_2;
import f2.w_2;

import i2.a_2;
import i2.c_2;

import j2.b_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import o7.t_2;
import o7.u_2;
import o7.v_2;

public abstract class TrackingDatabase {
    public Executor queryExecutor;
    public List autoMigrations;
    public boolean isInitialized;
    public w_2 databaseConfig;
    public volatile b_2 database;
    public a_2 internalOpenHelper;
    /**
     * createInvalidationTracker is abstract and is called during base construction. The subclass
     * override therefore runs before the subclass's own fields are initialized.
     */
    public final m_2 invalidationTracker = createInvalidationTracker();
    public final LinkedHashMap openedDatabases = new LinkedHashMap();
    public final ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    public final ThreadLocal suspendingTransactionId = new ThreadLocal();
    public final Map typeConverterMap;
    public final LinkedHashMap pendingMap;

    public TrackingDatabase() {
        // Wrapped with Collections.synchronizedMap so that concurrent access to the converter map
        // is serialized.
        this.typeConverterMap = Collections.synchronizedMap(new LinkedHashMap());
        this.pendingMap = new LinkedHashMap();
    }

    /**
     * Recursively unwraps h_2 layers through a() until one is an instance of cls. It returns null
     * as soon as a layer is neither.
     */
    public static Object unwrapDelegate(Class cls, a_2 openHelper) {
        if (cls.isInstance(openHelper)) {
            return openHelper;
        }
        if (!(openHelper instanceof h_2)) {
            return null;
        }
        a_2 utilDatabaseWrapper = ((h_2) openHelper).a();
        return unwrapDelegate(cls, utilDatabaseWrapper);
    }

    public final void assertNotMainThread() {
        // The main-thread check applies only while isInitialized is false. Once the flag is true,
        // calls from any thread pass.
        if (!this.isInitialized && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.".toString());
        }
    }

    public List getAutoMigrations(LinkedHashMap linkedHashMap) {
        // These defaults return shared constants. TrackingDatabase_Impl overrides all three to
        // return new empty collections.
        return t_2.u;
    }

    public final a_2 getInternalOpenHelper() {
        a_2 openHelper = this.internalOpenHelper;
        if (openHelper != null) {
            return openHelper;
        }
        Intrinsics.throwUninitializedPropertyAccessException("internalOpenHelper");
        throw null;
    }

    public Set getRequiredTypeConverters() {
        return v_2.u;
    }

    public Map getTypeConverters() {
        return u_2.u;
    }

    public final void invalidateTrackers() {
        getInternalOpenHelper().W().g();
        // When the helper's m() check is true, the method returns without scheduling anything.
        if (getInternalOpenHelper().W().m()) {
            return;
        }
        m_2 tracker = this.invalidationTracker;
        // compareAndSet lets only the caller that flips the flag from false to true run tracker.m.
        // Later calls do nothing while it stays true.
        if (tracker.f.compareAndSet(false, true)) {
            Executor executor = tracker.a.queryExecutor;
            if (executor != null) {
                executor.execute(tracker.m);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("internalQueryExecutor");
                throw null;
            }
        }
    }

    public final boolean isOpen() {
        b_2 db = this.database;
        return db != null && db.isOpen();
    }

    public final Cursor query(c_2 sqlQuery, CancellationSignal cancellationSignal) {
        this.assertNotMainThread();
        // When m() is false, a thread that still carries a suspending-transaction id is refused,
        // even off the main thread.
        if (!getInternalOpenHelper().W().m() && this.suspendingTransactionId.get() != null) {
            throw new IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.".toString());
        }
        // Queries with a cancellation signal go through p, and all others go through o.
        if (cancellationSignal != null) {
            return getInternalOpenHelper().W().p(sqlQuery, cancellationSignal);
        }
        Cursor o = getInternalOpenHelper().W().o(sqlQuery);
        return o;
    }

    public abstract m_2 createInvalidationTracker();

    public abstract a_2 createOpenHelper(g_2 configuration);

    public abstract LocationRequestDao getLocationRequestDao();

    public abstract SendLocationDao getSendLocationDao();
}
