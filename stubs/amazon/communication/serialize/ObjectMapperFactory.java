/* Stand-in for the device's signed-request library (not served): see ObjectMapper. */
package amazon.communication.serialize;

public final class ObjectMapperFactory {
    public enum ContentType {
        JSON
    }

    private ObjectMapperFactory() {
    }

    public static ObjectMapper newObjectMapper(ContentType contentType) {
        return new ObjectMapper();
    }
}
