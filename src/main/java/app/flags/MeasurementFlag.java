/*
 * Maps a fixed set of measurement configuration keys to values through one int-indexed class: each
 * static constant wraps an index, and getFlagValue switches on it to pick one key. Every branch
 * touches FlagDefinitions.all, calls get() on a y field (g1_2.y for most keys, S1_2.y for the
 * three test keys), then calls a.f, given a long literal, or a.h, given a string literal, and
 * returns get() of that result. Branches whose values are used as ints narrow the result to
 * Integer, and the others return it unconverted. Callers receive Object and must cast to the type
 * their branch returns.
 */
package app.flags;

import com.google.android.gms.internal.measurement.U1_2;

import java.util.List;

/**
 * Implements FlagSource so code holding only that interface can read any of these keys; an
 * instance has no state beyond index, so two instances with the same index behave identically.
 */
public final class MeasurementFlag implements FlagSource {
    /**
     * Selects the switch branch in getFlagValue; each value from 0 through 28 has its own branch,
     * and every other value, including 29 and negatives, falls to the default branch.
     */
    public final int index;
    /**
     * Constants are declared in no index order, so find a key through its index in the switch
     * rather than by its position here; each index from 0 to 29 is used by exactly one constant.
     */
    public static final MeasurementFlag AUDIENCE_FILTER_RESULT_MAX_COUNT = new MeasurementFlag(15);
    public static final MeasurementFlag EXPERIMENT_MAX_IDS = new MeasurementFlag(20);
    public static final MeasurementFlag REFRESH_BLACKLISTED_CONFIG_INTERVAL = new MeasurementFlag(11);
    public static final MeasurementFlag CONFIG_URL_SCHEME = new MeasurementFlag(12);
    public static final MeasurementFlag MAX_EVENT_PARAMETER_VALUE_LENGTH = new MeasurementFlag(21);
    public static final MeasurementFlag MONITORING_SAMPLE_PERIOD = new MeasurementFlag(1);
    public static final MeasurementFlag UPLOAD_INTERVAL = new MeasurementFlag(8);
    public static final MeasurementFlag UPLOAD_BACKOFF_PERIOD = new MeasurementFlag(7);
    public static final MeasurementFlag SGTM_BACKOFF_HTTP_CODES = new MeasurementFlag(0);
    public static final MeasurementFlag SERVICE_CLIENT_RECONNECT_MILLIS = new MeasurementFlag(16);
    public static final MeasurementFlag SESSION_ENGAGEMENT_INTERVAL = new MeasurementFlag(26);
    public static final MeasurementFlag DEBUG_UPLOAD_INTERVAL = new MeasurementFlag(9);
    public static final MeasurementFlag ALARM_MANAGER_MINIMUM_INTERVAL = new MeasurementFlag(10);
    public static final MeasurementFlag UPLOAD_GOOGLE_SIGNAL_MAX_QUEUE_TIME = new MeasurementFlag(14);
    public static final MeasurementFlag UPLOAD_RETRY_COUNT = new MeasurementFlag(13);
    public static final MeasurementFlag SGTM_BATCH_RETRY_MAX_COUNT = new MeasurementFlag(3);
    public static final MeasurementFlag SGTM_BATCH_RETRY_INTERVAL = new MeasurementFlag(2);
    public static final MeasurementFlag SGTM_BATCHES_RETRIEVAL_LIMIT = new MeasurementFlag(4);
    public static final MeasurementFlag SGTM_LONG_QUEUING_THRESHOLD = new MeasurementFlag(6);
    public static final MeasurementFlag SGTM_MIN_DELAY_AFTER_BROADCAST = new MeasurementFlag(5);
    public static final MeasurementFlag TEST_INT_FLAG = new MeasurementFlag(19);
    /**
     * Index 29 has no case of its own and reaches the default branch, which reads
     * measurement.rb.attribution.max_queue_time.
     */
    public static final MeasurementFlag ATTRIBUTION_MAX_QUEUE_TIME = new MeasurementFlag(29);
    public static final MeasurementFlag ATTRIBUTION_QUERY_PARAMETERS_TO_REMOVE = new MeasurementFlag(28);
    public static final MeasurementFlag ATTRIBUTION_USER_PROPERTIES = new MeasurementFlag(27);
    public static final MeasurementFlag ATTRIBUTION_URI_AUTHORITY = new MeasurementFlag(25);
    public static final MeasurementFlag DMA_CONSENT_MAX_DAILY_DCU_REALTIME_EVENTS = new MeasurementFlag(24);
    public static final MeasurementFlag MAX_BUNDLES = new MeasurementFlag(23);
    public static final MeasurementFlag ATTRIBUTION_CACHE_TTL = new MeasurementFlag(22);
    public static final MeasurementFlag TEST_LONG_FLAG = new MeasurementFlag(18);
    public static final MeasurementFlag TEST_STRING_FLAG = new MeasurementFlag(17);

    /**
     * Public, so code may build an index with no named constant; such an instance duplicates an
     * existing constant's key if the index lies in 0 to 28, and otherwise resolves to the default
     * branch's key.
     */
    public MeasurementFlag(int index) {
        this.index = index;
    }

    /**
     * Nothing is cached in this class, so every call repeats the full sequence of steps in the
     * chosen branch.
     */
    @Override
    public final Object getFlagValue() {
        // Each case reads the flag list first, which loads the flag definitions.
        switch (this.index) {
            // Text keys go through a.h, whose arguments put the key name between an int and a
            // string literal, the reverse of a.f's order; the comma-separated list here is
            // returned as one value, with no splitting done in this class.
            case 0: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.h(45,
                        "measurement.sgtm.upload.backoff_http_codes", "404,429,503,504").get();
            }
            // Numeric keys go through a.f with a long literal first, an int second and the key
            // name last, and here the get() result is returned unconverted; for this key, whose
            // name ends in millis, 86400000 milliseconds is 24 hours.
            case 1: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(86400000L, 29,
                        "measurement.monitoring.sample_period_millis").get();
            }
            case 2: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(1800000L, 41,
                        "measurement.sgtm.batch.retry_interval").get();
            }
            case 3: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                // Narrowed through longValue() and an int cast, then boxed, so callers get an
                // Integer rather than the wider value: a long of 10 becomes Integer 10, while
                // 2147483648 would wrap to -2147483648.
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(10L, 42,
                        "measurement.sgtm.batch.retry_max_count").get().longValue());
            }
            case 4: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(5L, 46,
                        "measurement.sgtm.upload.batches_retrieval_limit").get().longValue());
            }
            case 5: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(1000L, 49,
                        "measurement.sgtm.upload.min_delay_after_broadcast").get();
            }
            case 6: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(240000L, 40,
                        "measurement.sgtm.batch.long_queuing_threshold").get();
            }
            case 7: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(43200000L, 63,
                        "measurement.upload.backoff_period").get();
            }
            case 8: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(3600000L, 65,
                        "measurement.upload.interval").get();
            }
            case 9: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(1000L, 9,
                        "measurement.upload.debug_upload_interval").get();
            }
            case 10: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(60000L, 27,
                        "measurement.alarm_manager.minimum_interval").get();
            }
            case 11: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(604800000L, 34,
                        "measurement.upload.refresh_blacklisted_config_interval").get();
            }
            case 12: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                // Callers at index 12 receive the a.h result's get() value unconverted, not an
                // Integer or a Long.
                return com.google.android.gms.internal.measurement.i1_2.a.h(8,
                        "measurement.config.url_scheme", "https").get();
            }
            case 13: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(6L, 76,
                        "measurement.upload.retry_count").get().longValue());
            }
            case 14: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(605000L, 15,
                        "measurement.upload.google_signal_max_queue_time").get();
            }
            case 15: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(200L, 22,
                        "measurement.audience.filter_result_max_count").get().longValue());
            }
            case 16: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(1000L, 38,
                        "measurement.service_client.reconnect_millis").get();
            }
            // Indices 17 to 19 differ from all other branches: they call get() on S1_2.y instead
            // of g1_2.y and use the imported U1_2.a instead of i1_2.a.
            case 17: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.S1_2.y.get();
                return U1_2.a.h(5, "measurement.test.string_flag", "---").get();
            }
            case 18: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.S1_2.y.get();
                // Index 18 returns its get() result unconverted, unlike index 19, which narrows to
                // Integer, though both use U1_2.a.
                return U1_2.a.f(-1L, 4, "measurement.test.long_flag").get();
            }
            case 19: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.S1_2.y.get();
                // Narrowed to Integer like index 3; the negative literal -2 fits in an int, so the
                // cast keeps it at -2.
                return Integer.valueOf((int) U1_2.a.f(-2L, 3, "measurement.test.int_flag").get().longValue());
            }
            case 20: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(50L, 21,
                        "measurement.experiment.max_ids").get().longValue());
            }
            case 21: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(500L, 19,
                        "measurement.upload.max_event_parameter_value_length").get().longValue());
            }
            case 22: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(604800000L, 61,
                        "measurement.sdk.attribution.cache.ttl").get();
            }
            case 23: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(100L, 67,
                        "measurement.upload.max_bundles").get().longValue());
            }
            case 24: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return Integer.valueOf((int) com.google.android.gms.internal.measurement.i1_2.a.f(1L, 18,
                        "measurement.dma_consent.max_daily_dcu_realtime_events").get().longValue());
            }
            case 25: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.h(56,
                        "measurement.rb.attribution.uri_authority", "google-analytics.com").get();
            }
            case 26: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(3600000L, 12,
                        "measurement.session.engagement_interval").get();
            }
            case 27: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                // The literal separates pairs with '|' and the two names within a pair with ',';
                // this class returns it unsplit, leaving any parsing to callers.
                return com.google.android.gms.internal.measurement.i1_2.a.h(80,
                        "measurement.rb.attribution.user_properties", "_npa,npa|_fot,fot").get();
            }
            case 28: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.h(59,
                        "measurement.rb.attribution.query_parameters_to_remove", "").get();
            }
            // Takes index 29 and any index outside 0 to 28, so an unexpected index yields the
            // max_queue_time value instead of failing; a new key needs its own case placed before
            // this branch.
            default: {
                List flags = FlagDefinitions.all;
                com.google.android.gms.internal.measurement.g1_2.y.get();
                return com.google.android.gms.internal.measurement.i1_2.a.f(864000000L, 57,
                        "measurement.rb.attribution.max_queue_time").get();
            }
        }
    }
}
