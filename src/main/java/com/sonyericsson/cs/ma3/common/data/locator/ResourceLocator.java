/*
 * Locates a named item under a resource identifier, optionally below a parent description, and
 * renders it as a slash-joined path. The constructors that take a name validate both the
 * identifier and the name. The constructors without a name only require the identifier and leave
 * the name empty. The path is rebuilt on every call and drives toString, equals and hashCode.
 */
package com.sonyericsson.cs.ma3.common.data.locator;

@SuppressWarnings("PMD.UseEqualsToCompareStrings")
public class ResourceLocator {
    private final Identifier resource;
    private final String name;
    private final Description parent;



    public ResourceLocator(Identifier pResource, String pName) {
        super();
        validate(pResource, pName);
        resource = pResource;
        name = pName;
        parent = null;
    }

    public ResourceLocator(Identifier resource) {
        this(null, resource);
    }

    public ResourceLocator(Description pParent, Identifier pResource) {
        super();

        Preconditions.requireNonNull(pResource, Identifier.class);
        resource = pResource;
        name = "";
        parent = pParent;
    }

    public ResourceLocator(Description pParent, Identifier pResource, String pName) {
        super();
        validate(pResource, pName);
        resource = pResource;
        name = pName;
        parent = pParent;
    }



    public static void validate(Identifier pResource, String pName) {
        Preconditions.requireNonNull(pResource, Identifier.class);
        Preconditions.requireNonNull((Object) pName, ResourceLocator.class);
        Preconditions.requireNonEmpty(pName);
        Preconditions.requireNoPrefix(pName);
        Preconditions.requireNoSuffix(pName);
    }




    public String getPath() {
        if ((parent != null) && (parent.toString().length() > 0)) {
            // Example: parent text "p", identifier value "r" and name "n" give "p/r/n". A null
            // parent, or one whose text is empty, gives "r/n". With the empty name from the
            // nameless constructors, the path ends in a slash, as in "r/".
            return parent.toString() + "/" + resource.getValue() + "/" + name;
        } else {
            return resource.getValue() + "/" + name;
        }

    }
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        // The name is hashed in addition to the path that already ends with it. Equal locators
        // still hash alike because equals compares the same two values.
        result = prime * result + getPath().hashCode();
        return result;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        ResourceLocator other = (ResourceLocator) obj;
        if (name == null) {
            if (other.name != null) return false;
        } else if (!name.equals(other.name)) return false;
        return getPath().equals(other.getPath());
    }

    @Override
    public String toString() {
        return getPath();
    }
}
