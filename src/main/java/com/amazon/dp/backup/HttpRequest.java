/*
 * Holds the parts of one HTTP call (endpoint, header map, resource path, parameter map and verb)
 * as a mutable bean that its annotations map to an XML element named HttpRequest. Setters store
 * references as given and getters return them, so callers share the maps with this object.
 * Equality and hashing both come from the same five fields. equals defers to compareTo, which
 * walks the fields in declaration order and stops at the first difference, while hashCode adds the
 * fields' hash codes.
 */
package com.amazon.dp.backup;

import com.amazon.coral.annotation.EnumValues;
import com.amazon.coral.annotation.MapKeyConstraint;
import com.amazon.coral.annotation.MapValueConstraint;
import com.amazon.coral.annotation.NestedConstraints;
import com.amazon.coral.annotation.Shape;
import com.amazon.coral.annotation.Wrapper;
import com.amazon.coral.annotation.XmlName;
import com.amazon.coral.annotation.XmlNamespace;

import java.util.Map;

@Shape
@Wrapper
@XmlName("HttpRequest")
@XmlNamespace("http://internal.amazon.com/coral/com.amazon.dp.backup/")
public class HttpRequest implements Comparable<HttpRequest> {
    private String endpoint;
    /**
     * Header names mapped to values; may be null, which compareTo orders before any map.
     */
    private Map<String,String> headers;
    private String resourcePath;
    /**
     * Parameter names mapped to values; null is allowed and is handled the same way as headers in
     * compareTo and hashCode.
     */
    private Map<String,String> parameters;
    /**
     * Holds the verb as plain text; the getter's annotation lists PUT, POST, GET and DELETE, but
     * the setter stores whatever string it is given.
     */
    private String httpVerb;

    /**
     * @return The endpoint of this request.
     */
    public String getEndpoint() {
        return this.endpoint;
    }

    /**
     * @param endpoint This request's endpoint value.
     */
    public void setEndpoint(final String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * @return The headers of this request.
     */
    @MapKeyConstraint(@NestedConstraints)
    @MapValueConstraint(@NestedConstraints)
    public Map<String,String> getHeaders() {
        // Returns the stored map itself, so changes made through it alter this request's hash code
        // and comparison results.
        return this.headers;
    }

    /**
     * @param headers This request's header values.
     */
    public void setHeaders(final Map<String,String> headers) {
        // Keeps the caller's map reference; changing that map afterwards changes this object,
        // including where it lands in a hashed or sorted collection.
        this.headers = headers;
    }

    /**
     * @return The resource path of this request.
     */
    public String getResourcePath() {
        return this.resourcePath;
    }

    /**
     * @param resourcePath This request's resource path.
     */
    public void setResourcePath(final String resourcePath) {
        this.resourcePath = resourcePath;
    }

    /**
     * @return The parameters of this request.
     */
    @MapKeyConstraint(@NestedConstraints)
    @MapValueConstraint(@NestedConstraints)
    public Map<String,String> getParameters() {
        return this.parameters;
    }

    /**
     * @param parameters This request's parameter values.
     */
    public void setParameters(final Map<String,String> parameters) {
        this.parameters = parameters;
    }

    /**
     * @return The HTTP verb of this request.
     */
    @EnumValues(value={
        "PUT",
        "POST",
        "GET",
        "DELETE"
    })
    public String getHttpVerb() {
        return this.httpVerb;
    }

    /**
     * @param httpVerb The HTTP verb of this request.
     */
    public void setHttpVerb(final String httpVerb) {
        this.httpVerb = httpVerb;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and adds each field's hash, using 0 for null. With every field null the
        // result is 1; with only endpoint set to a string whose hash is 7, the result is 8.
        int hashCode = 1 + ((this.getEndpoint() == null) ? 0 : this.getEndpoint().hashCode());
        // Map.hashCode is the sum of its entries' hashes, so this term depends on the map's
        // content rather than its class.
        hashCode += ((this.getHeaders() == null) ? 0 : this.getHeaders().hashCode());
        hashCode += ((this.getResourcePath() == null) ? 0 : this.getResourcePath().hashCode());
        hashCode += ((this.getParameters() == null) ? 0 : this.getParameters().hashCode());
        hashCode += ((this.getHttpVerb() == null) ? 0 : this.getHttpVerb().hashCode());
        return hashCode;
    }

    @Override
    public boolean equals(final Object obj) {
        // The initial true is replaced on every branch below.
        boolean isEqual = true;
        // Identity short-circuits before any field is read.
        if (obj == this) {
            isEqual = true;
        } else if (obj instanceof HttpRequest) {
            // Equal exactly when compareTo reports no differing field, so equals and compareTo
            // agree by construction.
            isEqual = (0 == this.compareTo((HttpRequest)obj));
        } else {
            // Objects of other types, and null, are never equal, since instanceof is false for
            // null.
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int compareTo(final HttpRequest obj) {
        // A null argument returns -1, placing this instance before it instead of throwing.
        if (obj == null) {
            return -1;
        } else if (obj == this) {
            return 0;
        } else {
            final HttpRequest other = (HttpRequest)obj;
            // Fields are compared in declaration order (endpoint, headers, resource path,
            // parameters, verb), and the first one that differs decides the result.
            final String _endpoint = this.getEndpoint();
            final String _otherEndpoint = other.getEndpoint();
            // The reference check skips this field when both sides are the same object or both are
            // null.
            if (_endpoint != _otherEndpoint) {
                // A null field sorts before a non-null one: this side null against a non-null
                // other side gives -1.
                if (_endpoint == null) {
                    return -1;
                }
                if (_otherEndpoint == null) {
                    return 1;
                }
                // String is Comparable, so this branch always runs for a non-null endpoint and
                // orders it lexicographically, e.g. "a" before "b". The hash fallback below
                // applies only to non-Comparable values.
                if (_endpoint instanceof Comparable) {
                    int _comparison = ((Comparable<String>)_endpoint).compareTo(_otherEndpoint);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_endpoint.equals(_otherEndpoint)) {
                        int _hashCode = _endpoint.hashCode();
                        int _otherHashCode = _otherEndpoint.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            final Map<String,String> _headers = this.getHeaders();
            final Map<String,String> _otherHeaders = other.getHeaders();
            if (_headers != _otherHeaders) {
                if (_headers == null) {
                    return -1;
                }
                if (_otherHeaders == null) {
                    return 1;
                }
                // Map itself does not extend Comparable, so this branch runs only when the runtime
                // map class implements it. Otherwise the fallback below decides.
                if (_headers instanceof Comparable) {
                    int _comparison = ((Comparable<Map<String,String>>)_headers).compareTo(_otherHeaders);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    // Maps with the same entries fall through to the next field regardless of map
                    // class; maps with different entries are ordered by their hash codes.
                    if (!_headers.equals(_otherHeaders)) {
                        // Example: if this map's hash is 3 and the other's is 9, the result is -1.
                        int _hashCode = _headers.hashCode();
                        int _otherHashCode = _otherHeaders.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // Resource path gets the same null-first, lexicographic treatment as endpoint.
            final String _resourcePath = this.getResourcePath();
            final String _otherResourcePath = other.getResourcePath();
            if (_resourcePath != _otherResourcePath) {
                if (_resourcePath == null) {
                    return -1;
                }
                if (_otherResourcePath == null) {
                    return 1;
                }
                if (_resourcePath instanceof Comparable) {
                    int _comparison = ((Comparable<String>)_resourcePath).compareTo(_otherResourcePath);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_resourcePath.equals(_otherResourcePath)) {
                        int _hashCode = _resourcePath.hashCode();
                        int _otherHashCode = _otherResourcePath.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // Parameters follow the same rules as headers.
            final Map<String,String> _parameters = this.getParameters();
            final Map<String,String> _otherParameters = other.getParameters();
            if (_parameters != _otherParameters) {
                if (_parameters == null) {
                    return -1;
                }
                if (_otherParameters == null) {
                    return 1;
                }
                if (_parameters instanceof Comparable) {
                    int _comparison = ((Comparable<Map<String,String>>)_parameters).compareTo(_otherParameters);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_parameters.equals(_otherParameters)) {
                        int _hashCode = _parameters.hashCode();
                        int _otherHashCode = _otherParameters.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // The verb is compared as text, so among the listed values DELETE < GET < POST < PUT.
            final String _httpVerb = this.getHttpVerb();
            final String _otherHttpVerb = other.getHttpVerb();
            if (_httpVerb != _otherHttpVerb) {
                if (_httpVerb == null) {
                    return -1;
                }
                if (_otherHttpVerb == null) {
                    return 1;
                }
                if (_httpVerb instanceof Comparable) {
                    int _comparison = ((Comparable<String>)_httpVerb).compareTo(_otherHttpVerb);
                    if (0 != _comparison) {
                        return _comparison;
                    }
                } else {
                    if (!_httpVerb.equals(_otherHttpVerb)) {
                        int _hashCode = _httpVerb.hashCode();
                        int _otherHashCode = _otherHttpVerb.hashCode();
                        if (_hashCode < _otherHashCode) {
                            return -1;
                        }
                        if (_hashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // Reached only when no field decided the order, which equals reads as equality.
            return 0;
        }
    }
}
