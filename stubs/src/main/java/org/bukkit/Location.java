// Stand-in for the Bukkit API's Location: where a player stands; nothing here reads the place itself.
package org.bukkit;

public class Location {
}
