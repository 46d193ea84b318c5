// Stand-in for Flutter's engine cache.
package io.flutter.embedding.engine

class FlutterEngineCache {
    private val cachedEngines = HashMap<String, FlutterEngine>()

    fun get(engineId: String) = cachedEngines[engineId]

    fun put(engineId: String, engine: FlutterEngine) { cachedEngines[engineId] = engine }

    companion object {
        private val instance = FlutterEngineCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
