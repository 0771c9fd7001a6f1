/*
 * Builds GET request URLs that report a device position, or one caller-named value, to the
 * locations-update URL that NetworkManager supplies. Both builders strip the scheme from the
 * configured URL and pass the rest as an already-encoded authority. They restore the scheme
 * through schemeOf and then append id and a timestamp in seconds. formatRequest sends either
 * cell/wifi lists or a full GPS fix, and formatRequestMap adds a single parameter.
 */
package com.alrorex.android.navigation.settings.networking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.alrorex.android.navigation.settings.model.Position;
import com.alrorex.android.network.NetworkManager;

public class ProtocolFormatter {

    /**
     * Same as the three-argument form with no alert, so no alarm parameter is added.
     */
    public static String formatRequest(Context context, Position position) {
        return formatRequest(context, position, null);
    }

    public static String formatRequest(Context context, Position position, String alert) {
        String configuredUrl = NetworkManager.getLocationsUpdateUrl(context);
        // The scheme prefix is removed so the remaining host text can go into encodedAuthority
        // unescaped. schemeOf still inspects the untouched configured string.
        String url = configuredUrl
                .replace("https://", "")
                .replace("http://", "");

        Uri.Builder builder = new Uri.Builder()
                .scheme(schemeOf(configuredUrl))
                .encodedAuthority(url)
                .appendQueryParameter("id", position.getDeviceId())
                .appendQueryParameter("timestamp", String.valueOf(position.getTime().getTime() / 1000))
                .appendQueryParameter("batt", String.valueOf(position.getBattery()));

        if (alert != null) {
            builder.appendQueryParameter("alarm", alert);
        }

        // If either cell or wifi data is present, lat, lon, speed and the other fix fields are
        // left out entirely.
        if (position.getCell() != null || position.getWifi() != null) {
            StringBuilder request;

            request = new StringBuilder(builder.build().toString());

            if (position.getCell() != null) {
                // Each semicolon-separated entry becomes its own repeated parameter appended raw,
                // without Uri encoding, so "a;b" adds "&cell=a&cell=b".
                for (String cell : position.getCell().split(";")) {
                    request.append("&cell=").append(cell);
                }
            }
            if (position.getWifi() != null) {
                for (String wifi : position.getWifi().split(";")) {
                    request.append("&wifi=").append(wifi);
                }
            }

            return request.toString();

        } else {

            builder.appendQueryParameter("lat", String.valueOf(position.getLatitude()))
                    .appendQueryParameter("lon", String.valueOf(position.getLongitude()))
                    .appendQueryParameter("speed", String.valueOf(position.getSpeed()))
                    .appendQueryParameter("bearing", String.valueOf(position.getCourse()))
                    .appendQueryParameter("altitude", String.valueOf(position.getAltitude()))
                    .appendQueryParameter("accuracy", String.valueOf(position.getAccuracy()))
                    .appendQueryParameter("satellites", String.valueOf(position.getSatellites()))
                    .appendQueryParameter("hdop", String.valueOf(position.getHdop()));
        }

        return builder.build().toString();
    }

    public static String formatRequestMap(Context context, String deviceId, Long timestamp, String inputName, String inputValue) {
        String configuredUrl = NetworkManager.getLocationsUpdateUrl(context);
        String url = configuredUrl
                .replace("https://", "")
                .replace("http://", "");

        Uri.Builder builder;
        builder = new Uri.Builder()
                .scheme(schemeOf(configuredUrl))
                .encodedAuthority(url + "/")
                .appendQueryParameter("id", deviceId)
                .appendQueryParameter("timestamp", String.valueOf(timestamp / 1000))
                .appendQueryParameter(inputName, inputValue);

        Log.e("builderBuild", builder.build().toString());
        return builder.build().toString();
    }

    private static String schemeOf(String configuredUrl) {
        return configuredUrl != null && configuredUrl.startsWith("https://") ? "https" : "http";
    }

}
