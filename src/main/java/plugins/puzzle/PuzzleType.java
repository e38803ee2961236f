package plugins.puzzle;

/**
 * The kind of a card (PuzzleCard only creates one)
 */
public class PuzzleType
{
}
