// Stand-in for the B4A DateUtils code module: studenti declares it but calls none of its subs.
package b4a.example;

/**
 * Empty, whereas B4A's DateUtils module has subs such as PeriodBetween.
 */
public class dateutils {
}
