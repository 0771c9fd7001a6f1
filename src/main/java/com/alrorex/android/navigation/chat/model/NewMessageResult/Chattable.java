package com.alrorex.android.navigation.chat.model.NewMessageResult;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

/**
 * Several ids are typed Object because the server may send a number, a string or null; callers
 * must check the runtime type before casting.
 */
public class Chattable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("group_id")
    @Expose
    private Integer groupId;
    /**
     * Typed Object, so Gson stores a JSON number here as a Double and a JSON string as a String.
     */
    @SerializedName("manager_id")
    @Expose
    private Object managerId;
    @SerializedName("billing_plan_id")
    @Expose
    private Object billingPlanId;
    @SerializedName("map_id")
    @Expose
    private Integer mapId;
    @SerializedName("devices_limit")
    @Expose
    private Object devicesLimit;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("subscription_expiration")
    @Expose
    private String subscriptionExpiration;
    @SerializedName("loged_at")
    @Expose
    private String logedAt;
    @SerializedName("api_hash_expire")
    @Expose
    private Object apiHashExpire;
    /**
     * Parsed into fixed numbered fields, so map entries whose keys are not declared in
     * AvailableMaps are discarded.
     */
    @SerializedName("available_maps")
    @Expose
    private AvailableMaps availableMaps;
    @SerializedName("sms_gateway_app_date")
    @Expose
    private String smsGatewayAppDate;
    /**
     * Has neither SerializedName nor Expose, so plain Gson matches it only by the Java field name
     * and never by the "sms_gateway_params" key; the deserializer below fills it.
     */
    private SmsGatewayParams smsGatewayParams;
    @SerializedName("open_geofence_groups")
    @Expose
    private String openGeofenceGroups;
    @SerializedName("open_device_groups")
    @Expose
    private String openDeviceGroups;
    @SerializedName("week_start_day")
    @Expose
    private String weekStartDay;
    @SerializedName("top_toolbar_open")
    @Expose
    private String topToolbarOpen;
    /**
     * MapControls declares no fields, so whatever the server sends under "map_controls" parses to
     * an empty object.
     */
    @SerializedName("map_controls")
    @Expose
    private MapControls mapControls;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("unit_of_altitude")
    @Expose
    private String unitOfAltitude;
    @SerializedName("lang")
    @Expose
    private String lang;
    @SerializedName("unit_of_distance")
    @Expose
    private String unitOfDistance;
    @SerializedName("unit_of_capacity")
    @Expose
    private String unitOfCapacity;
    @SerializedName("timezone_id")
    @Expose
    private Integer timezoneId;
    @SerializedName("sms_gateway")
    @Expose
    private String smsGateway;
    @SerializedName("sms_gateway_url")
    @Expose
    private String smsGatewayUrl;
    @SerializedName("settings")
    @Expose
    private Settings settings;

    /**
     * 
     * @return
     *     The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The active
     */
    public Integer getActive() {
        return active;
    }

    /**
     * 
     * @param active
     *     The active
     */
    public void setActive(Integer active) {
        this.active = active;
    }

    /**
     * 
     * @return
     *     The groupId
     */
    public Integer getGroupId() {
        return groupId;
    }

    /**
     * 
     * @param groupId
     *     The group_id
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * 
     * @return
     *     The managerId
     */
    public Object getManagerId() {
        return managerId;
    }

    /**
     * 
     * @param managerId
     *     The manager_id
     */
    public void setManagerId(Object managerId) {
        this.managerId = managerId;
    }

    /**
     * 
     * @return
     *     The billingPlanId
     */
    public Object getBillingPlanId() {
        return billingPlanId;
    }

    /**
     * 
     * @param billingPlanId
     *     The billing_plan_id
     */
    public void setBillingPlanId(Object billingPlanId) {
        this.billingPlanId = billingPlanId;
    }

    /**
     * 
     * @return
     *     The mapId
     */
    public Integer getMapId() {
        return mapId;
    }

    /**
     * 
     * @param mapId
     *     The map_id
     */
    public void setMapId(Integer mapId) {
        this.mapId = mapId;
    }

    /**
     * 
     * @return
     *     The devicesLimit
     */
    public Object getDevicesLimit() {
        return devicesLimit;
    }

    /**
     * 
     * @param devicesLimit
     *     The devices_limit
     */
    public void setDevicesLimit(Object devicesLimit) {
        this.devicesLimit = devicesLimit;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * 
     * @return
     *     The subscriptionExpiration
     */
    public String getSubscriptionExpiration() {
        return subscriptionExpiration;
    }

    /**
     * 
     * @param subscriptionExpiration
     *     The subscription_expiration
     */
    public void setSubscriptionExpiration(String subscriptionExpiration) {
        this.subscriptionExpiration = subscriptionExpiration;
    }

    /**
     * 
     * @return
     *     The logedAt
     */
    public String getLogedAt() {
        return logedAt;
    }

    /**
     * 
     * @param logedAt
     *     The loged_at
     */
    public void setLogedAt(String logedAt) {
        this.logedAt = logedAt;
    }

    /**
     * 
     * @return
     *     The apiHashExpire
     */
    public Object getApiHashExpire() {
        return apiHashExpire;
    }

    /**
     * 
     * @param apiHashExpire
     *     The api_hash_expire
     */
    public void setApiHashExpire(Object apiHashExpire) {
        this.apiHashExpire = apiHashExpire;
    }

    /**
     * 
     * @return
     *     The availableMaps
     */
    public AvailableMaps getAvailableMaps() {
        return availableMaps;
    }

    /**
     * 
     * @param availableMaps
     *     The available_maps
     */
    public void setAvailableMaps(AvailableMaps availableMaps) {
        this.availableMaps = availableMaps;
    }

    /**
     * 
     * @return
     *     The smsGatewayAppDate
     */
    public String getSmsGatewayAppDate() {
        return smsGatewayAppDate;
    }

    /**
     * 
     * @param smsGatewayAppDate
     *     The sms_gateway_app_date
     */
    public void setSmsGatewayAppDate(String smsGatewayAppDate) {
        this.smsGatewayAppDate = smsGatewayAppDate;
    }

    /**
     * 
     * @return
     *     The smsGatewayParams
     */
    public SmsGatewayParams getSmsGatewayParams() {
        return smsGatewayParams;
    }

    /**
     * 
     * @param smsGatewayParams
     *     The sms_gateway_params
     */
    public void setSmsGatewayParams(SmsGatewayParams smsGatewayParams) {
        this.smsGatewayParams = smsGatewayParams;
    }

    /**
     * 
     * @return
     *     The openGeofenceGroups
     */
    public String getOpenGeofenceGroups() {
        return openGeofenceGroups;
    }

    /**
     * 
     * @param openGeofenceGroups
     *     The open_geofence_groups
     */
    public void setOpenGeofenceGroups(String openGeofenceGroups) {
        this.openGeofenceGroups = openGeofenceGroups;
    }

    /**
     * 
     * @return
     *     The openDeviceGroups
     */
    public String getOpenDeviceGroups() {
        return openDeviceGroups;
    }

    /**
     * 
     * @param openDeviceGroups
     *     The open_device_groups
     */
    public void setOpenDeviceGroups(String openDeviceGroups) {
        this.openDeviceGroups = openDeviceGroups;
    }

    /**
     * 
     * @return
     *     The weekStartDay
     */
    public String getWeekStartDay() {
        return weekStartDay;
    }

    /**
     * 
     * @param weekStartDay
     *     The week_start_day
     */
    public void setWeekStartDay(String weekStartDay) {
        this.weekStartDay = weekStartDay;
    }

    /**
     * 
     * @return
     *     The topToolbarOpen
     */
    public String getTopToolbarOpen() {
        return topToolbarOpen;
    }

    /**
     * 
     * @param topToolbarOpen
     *     The top_toolbar_open
     */
    public void setTopToolbarOpen(String topToolbarOpen) {
        this.topToolbarOpen = topToolbarOpen;
    }

    /**
     * 
     * @return
     *     The mapControls
     */
    public MapControls getMapControls() {
        return mapControls;
    }

    /**
     * 
     * @param mapControls
     *     The map_controls
     */
    public void setMapControls(MapControls mapControls) {
        this.mapControls = mapControls;
    }

    /**
     * 
     * @return
     *     The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * 
     * @param createdAt
     *     The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * 
     * @return
     *     The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * 
     * @param updatedAt
     *     The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * 
     * @return
     *     The unitOfAltitude
     */
    public String getUnitOfAltitude() {
        return unitOfAltitude;
    }

    /**
     * 
     * @param unitOfAltitude
     *     The unit_of_altitude
     */
    public void setUnitOfAltitude(String unitOfAltitude) {
        this.unitOfAltitude = unitOfAltitude;
    }

    /**
     * 
     * @return
     *     The lang
     */
    public String getLang() {
        return lang;
    }

    /**
     * 
     * @param lang
     *     The lang
     */
    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * 
     * @return
     *     The unitOfDistance
     */
    public String getUnitOfDistance() {
        return unitOfDistance;
    }

    /**
     * 
     * @param unitOfDistance
     *     The unit_of_distance
     */
    public void setUnitOfDistance(String unitOfDistance) {
        this.unitOfDistance = unitOfDistance;
    }

    /**
     * 
     * @return
     *     The unitOfCapacity
     */
    public String getUnitOfCapacity() {
        return unitOfCapacity;
    }

    /**
     * 
     * @param unitOfCapacity
     *     The unit_of_capacity
     */
    public void setUnitOfCapacity(String unitOfCapacity) {
        this.unitOfCapacity = unitOfCapacity;
    }

    /**
     * 
     * @return
     *     The timezoneId
     */
    public Integer getTimezoneId() {
        return timezoneId;
    }

    /**
     * 
     * @param timezoneId
     *     The timezone_id
     */
    public void setTimezoneId(Integer timezoneId) {
        this.timezoneId = timezoneId;
    }

    /**
     * 
     * @return
     *     The smsGateway
     */
    public String getSmsGateway() {
        return smsGateway;
    }

    /**
     * 
     * @param smsGateway
     *     The sms_gateway
     */
    public void setSmsGateway(String smsGateway) {
        this.smsGateway = smsGateway;
    }

    /**
     * 
     * @return
     *     The smsGatewayUrl
     */
    public String getSmsGatewayUrl() {
        return smsGatewayUrl;
    }

    /**
     * 
     * @param smsGatewayUrl
     *     The sms_gateway_url
     */
    public void setSmsGatewayUrl(String smsGatewayUrl) {
        this.smsGatewayUrl = smsGatewayUrl;
    }

    /**
     * 
     * @return
     *     The settings
     */
    public Settings getSettings() {
        return settings;
    }

    /**
     * 
     * @param settings
     *     The settings
     */
    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    /**
     * Custom deserializer that first parses normally, then inspects "sms_gateway_params" by hand
     * because that key may hold either a primitive or a nested object.
     */
    public static class ChattableDeserializer implements JsonDeserializer<Chattable> {
        @Override
        public Chattable deserialize(JsonElement paramJsonElement, Type paramType,
                                           JsonDeserializationContext paramJsonDeserializationContext) throws JsonParseException {
            // A fresh Gson is used instead of the context so this deserializer is not called again
            // recursively on the same element.
            Chattable chattable = new Gson().fromJson(paramJsonElement, Chattable.class);

            // getAsJsonObject throws if the element is not a JSON object, so this deserializer
            // assumes an object at this position.
            JsonObject jsonObject = paramJsonElement.getAsJsonObject();
            if (jsonObject.has("sms_gateway_params")) {
                JsonElement elem = jsonObject.get("sms_gateway_params");

                // A missing key or a JSON null leaves smsGatewayParams null. smsGateway always
                // keeps what the "sms_gateway" field held.
                if (elem != null && !elem.isJsonNull()) {
                    // A primitive value here means there are no params.
                    if (elem.isJsonPrimitive()) {
                        chattable.setSmsGatewayParams(null);
                    } else { //if there's further object instead of string
                        chattable.setSmsGatewayParams(
                                paramJsonDeserializationContext.deserialize(elem, SmsGatewayParams.class));
                    }
                }
            }

            return chattable;
        }
    }
}
