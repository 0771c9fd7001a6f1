/*
 * Concrete database that supplies the open helper, an invalidation tracker for the
 * location_requests and send_locations tables, no auto-migrations, no required converters, and two
 * DAOs. Each DAO is created once, on first request.
 */
package com.alrorex.tracking.data.database;

import H.j;

import schema.OpenHelperDelegate;

import dao.LocationRequestDao;
import dao.SendLocationDao;

import android.content.Context;

import f2.m_2;

import i2.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TrackingDatabase_Impl extends TrackingDatabase {
    public volatile SendLocationDao sendLocationDao;
    public volatile LocationRequestDao locationRequestDao;

    @Override
    public final a_2 createOpenHelper(f2.g_2 configuration) {
        // The configuration and an OpenHelperDelegate in mode 3 bound to this database are
        // combined into the callback j, which the new helper receives.
        j callback = new j(configuration, new OpenHelperDelegate(3, this));
        Context context = configuration.a;
        return new j2.g_2(context, configuration.b, callback);
    }

    @Override
    public final m_2 createInvalidationTracker() {
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        // The tracker receives this database and two empty maps, with location_requests and
        // send_locations as the table names.
        return new m_2(this, hashMap, hashMap2, "location_requests", "send_locations");
    }

    @Override
    public final List getAutoMigrations(LinkedHashMap linkedHashMap) {
        return new ArrayList();
    }

    @Override
    public final Set getRequiredTypeConverters() {
        return new HashSet();
    }

    @Override
    public final Map getTypeConverters() {
        Map hashMap = new HashMap();
        // Both DAO classes map to empty lists, so neither declares any type-converter classes.
        hashMap.put(LocationRequestDao.class, Collections.emptyList());
        hashMap.put(SendLocationDao.class, Collections.emptyList());
        return hashMap;
    }

    @Override
    public final LocationRequestDao getLocationRequestDao() {
        LocationRequestDao locationRequestDao;
        // Once the volatile field is set, this unlocked read returns it without locking.
        if (this.locationRequestDao != null) {
            return this.locationRequestDao;
        }
        // The second check under the lock prevents two DAOs from being built. Both getters lock on
        // this, so the first creation of one DAO waits on the other.
        synchronized (this) {
            if (this.locationRequestDao == null) {
                this.locationRequestDao = new LocationRequestDao(this);
            }
            locationRequestDao = this.locationRequestDao;
        }
        return locationRequestDao;
    }

    @Override
    public final SendLocationDao getSendLocationDao() {
        SendLocationDao dao;
        if (this.sendLocationDao != null) {
            return this.sendLocationDao;
        }
        synchronized (this) {
            // Same double-checked creation as getLocationRequestDao, sharing the same monitor.
            if (this.sendLocationDao == null) {
                this.sendLocationDao = new SendLocationDao(this);
            }
            dao = this.sendLocationDao;
        }
        return dao;
    }
}
