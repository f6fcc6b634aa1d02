<h1>Post Positions</h1>
<table>
<tr><th>Post</th><th>Horse</th><th>Jockey</th></tr>
<tr><td>1</td><td>Quiet Harbor</td><td>J. Ortega</td></tr>
<tr><td>2</td><td>Bluegrass Echo</td><td>M. Castle</td></tr>
<tr><td>3</td><td>Copper Lantern</td><td>R. Dunn</td></tr>
</table>
