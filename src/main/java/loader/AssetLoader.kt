/*
 * AssetLoader always reports flutter_assets as its app bundle path.
 */
package loader

class AppInfo(val bundlePath: String)

class AssetLoader {
    val appInfo = AppInfo("flutter_assets")
}
