package quanelix;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Collections;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import quanelix.api.AI;
import quanelix.api.Agent;

/**
 * An AI jar: the class in it that extends AI and carries an Agent name.
 */
public class Jar implements selranix.Jar {

	private final File file;
	private Class<? extends AI> ai;

	/**
	 * Loads the jar and finds its AI.
	 *
	 * @throws Exception if the file is no jar or holds no such AI
	 */
	public Jar(File file) throws Exception {
		this.file = file;
		// The parent is the game's loader, so the quanelix.api types resolve to the game's own
		// classes and the AI.class check below can match.
		ClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, Jar.class.getClassLoader());
		try (JarFile jar = new JarFile(file)) {
			for (JarEntry entry : Collections.list(jar.entries())) {
				String name = entry.getName();
				if (!name.endsWith(".class"))
					continue;
				try {
					// Strips ".class" (6 characters), so "a/b/C.class" becomes "a.b.C". The false
					// argument keeps static initialisers from running while scanning.
					Class<?> c = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
					if (AI.class.isAssignableFrom(c) && c.isAnnotationPresent(Agent.class)) {
						ai = c.asSubclass(AI.class);
						// The first qualifying class in entry order wins.
						break;
					}
				} catch (ClassNotFoundException | LinkageError e) {
					// Not a class this jar can load, so not its AI
				}
			}
		}
		if (ai == null)
			throw new IllegalArgumentException(file + " holds no AI with an @Agent name");
	}

	/**
	 * Makes a new instance of this jar's AI, to play for one team.
	 */
	public AI create() throws Exception {
		// A new instance on every call, so teams never share AI state. This needs a no-argument
		// constructor.
		return ai.getDeclaredConstructor().newInstance();
	}

	@Override
	public File file() {
		return file;
	}

	@Override
	public String name() {
		return ai.getAnnotation(Agent.class).name();
	}

	@Override
	public int compareTo(selranix.Jar o) {
		return name().compareTo(o.name());
	}
}
