package com.draririx.libs.section;

import java.util.ArrayList;

/**
 * One section of a SectionAdapter: its title, its items and a header value.
 */
public class Section<S, T, H> {
	public S title;
	public H header;
	public final ArrayList<T> items = new ArrayList<T>();

	public Section(S title, H header) {
		this.title = title;
		this.header = header;
	}
}
