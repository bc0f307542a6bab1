package com.zaltetro.lib.ui.entity;

/**
 * A FAQ section; two with the same id are the same section.
 */
public class KFFAQSectionEntity {

	private final String id;
	private final String content;

	public KFFAQSectionEntity(String id, String content) {
		this.id = id;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof KFFAQSectionEntity && id.equals(((KFFAQSectionEntity) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
