package unnamed;

import java.util.List;

public class Preconditions {
    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
