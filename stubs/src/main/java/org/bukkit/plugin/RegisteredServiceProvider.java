// Stand-in for the Bukkit API's RegisteredServiceProvider: the plug-in object that serves a registered service.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
	private final T provider;

	public RegisteredServiceProvider(T provider) {
		this.provider = provider;
	}

	public T getProvider() {
		return provider;
	}
}
