/*
 * Gson adapter for int fields that reads JSON null and empty strings as 0 and accepts numbers
 * written either as JSON numbers or as strings.
 */
package com.albevo.sdk.basic.http.framework.repository.http.h;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class IntegerTypeAdapter extends TypeAdapter<Number> {
	@Override
	public Number read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return 0;
		}
		try {
			// nextString also returns numeric tokens as text, so 12 and "12" both parse to 12,
			// while "1.5" or values beyond int range fail parseInt and surface as
			// JsonSyntaxException.
			String result = in.nextString();
			if ("".equals(result)) {
				return 0;
			}
			return Integer.parseInt(result);
		} catch (NumberFormatException e) {
			throw new JsonSyntaxException(e);
		}
	}

	@Override
	public void write(JsonWriter out, Number value) throws IOException {
		out.value(value);
	}
}
