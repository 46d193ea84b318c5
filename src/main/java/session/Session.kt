/*
 * Nested holders: a Session reaches its MediaLoaders through a Link, a Manager and an Owner.
 */
package session

import loading.MediaLoader

class Track(val id: Any)

class Owner(val loaders: Map<Any, MediaLoader>)

class Manager(val owner: Owner)

class Link(val manager: Manager)

class Session(val link: Link)
