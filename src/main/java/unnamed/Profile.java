package unnamed;

/** The online leaderboard as last fetched: its state ("YES" when the table came) and its rows. */
public final class Profile {
    public static String message = "";
    public Message[] records = new Message[HighScoreScreen.MAX_ENTRIES];
    public int recordCount;
}
