// Stand-in for emoji2's EmojiCompat.MetadataRepoLoaderCallback; plain declaration.
package Y1;

public abstract class G6 {
}
