/* Stand-in for the device's signed-request library (not served): JSON bodies through Jackson. */
package amazon.communication.serialize;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ObjectMapper {
    private final com.fasterxml.jackson.databind.ObjectMapper mMapper =
            new com.fasterxml.jackson.databind.ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .setSerializationInclusion(JsonInclude.Include.NON_NULL)
                    .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.NONE);

    ObjectMapper() {
    }

    public ByteBuffer serialize(Object value) {
        try {
            return ByteBuffer.wrap(mMapper.writeValueAsBytes(value));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public <T> T deserialize(InputStream content, Class<T> type) throws IOException {
        return mMapper.readValue(content, type);
    }
}
