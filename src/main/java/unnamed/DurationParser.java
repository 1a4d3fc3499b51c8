package unnamed;

public class DurationParser {
    // Sums number groups followed by 'H' (hours), 'M' (minutes) or any other letter (seconds); returns milliseconds
    public static int parseDuration(char[] duration) {
        String tmp;
        Integer diff = 0;

        for (int i = 0; i < duration.length; i++) {
            if (Character.isDigit(duration[i])) {
                tmp = Character.toString(duration[i]);

                // A number with no following letter counts as seconds.
                i++;
                while (i < duration.length && Character.isDigit(duration[i])) {
                    tmp += duration[i];
                    i++;
                }

                switch (i < duration.length ? duration[i] : 'S') {
                    case 'H':
                        diff += Integer.valueOf(tmp) * 3600;
                        break;
                    case 'M':
                        diff += Integer.valueOf(tmp) * 60;
                        break;
                    default:
                        diff += Integer.valueOf(tmp);
                }
            }
        }

        // Multiplying by 1000 overflows int above about 596 hours.
        return diff * 1000;
    }
}
